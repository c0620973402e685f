CREATE TABLE IF NOT EXISTS department (id INT PRIMARY KEY, name VARCHAR(50));
CREATE TABLE IF NOT EXISTS employee (id INT PRIMARY KEY, department_id INT, name VARCHAR(50));
MERGE INTO department KEY (id) VALUES (1, 'Sales'), (2, 'Research');
MERGE INTO employee KEY (id) VALUES (1, 1, 'Ann'), (2, 1, 'Bob'), (3, 2, 'Cid');
