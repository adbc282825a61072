select id,
    name
from customers
where active = 1;
